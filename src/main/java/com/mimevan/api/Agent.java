package com.mimevan.api;

/**
 * An agent near the user who sells or redeems credits (IReseller.nearbyAgents). The app reads no field of it yet.
 */
public class Agent extends Entity {
}
