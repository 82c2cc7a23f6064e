package com.mimevan.api;

/**
 * A wallet's state as the reseller service reports it (IReseller.userWalletInfo, resellerWalletInfo). The app reads no field of it yet.
 */
public class Wallet extends Entity {
}
