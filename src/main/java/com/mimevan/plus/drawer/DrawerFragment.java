/*
 * Adds nothing to UserDrawerHeaderFragment; PlusDrawerHeaderFragment extends it.
 */
package com.mimevan.plus.drawer;

import com.mimevan.android.common.fragments.UserDrawerHeaderFragment;

public class DrawerFragment extends UserDrawerHeaderFragment {

}
