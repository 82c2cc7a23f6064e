/*
 * Subclasses the common JoinFragment unchanged, giving JoinNowFragment and its builder a base
 * type.
 */
package com.mimevan.plus.account;

import com.mimevan.android.common.fragments.auth.join.JoinFragment;

public class JoinBaseFragment extends JoinFragment { }
