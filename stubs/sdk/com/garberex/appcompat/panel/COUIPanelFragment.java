// Stand-in for the panel content fragment of OPPO's COUI UI library
// (com.coui.appcompat.panel.COUIPanelFragment, under this tree's package name), which no registry
// serves: a plain Fragment that a COUIBottomSheetDialogFragment shows as its main panel.
package com.garberex.appcompat.panel;

import androidx.fragment.app.Fragment;

public class COUIPanelFragment extends Fragment {
}
