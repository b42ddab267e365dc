package com.obvizo.v2.core.users.fragments;

import androidx.fragment.app.Fragment;

/**
 * The login form of the older users screens, not in the build: this class stands for it, a screen
 * that the mini player does not cover (see GBTransversalPlayerManager).
 */
public class UserLoginFragment extends Fragment {
}
