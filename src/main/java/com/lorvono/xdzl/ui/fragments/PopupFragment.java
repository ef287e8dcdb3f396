/*
 * An empty Fragment subclass that adds nothing of its own.
 */
package com.lorvono.xdzl.ui.fragments;

import androidx.fragment.app.Fragment;

public class PopupFragment extends Fragment {
}
