package com.dorrorix.music;

import android.support.v4.app.Fragment;

/**
 * The more-apps tab; MainActivity keeps a helper for it and detaches it when switching tabs.
 */
public class MoreAppsFragment extends Fragment {
}
