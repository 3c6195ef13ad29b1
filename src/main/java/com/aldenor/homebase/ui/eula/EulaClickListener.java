/*
 * Forwards the Boolean tag of a clicked view to the layout's listener; views without a Boolean tag
 * are ignored.
 */
package com.aldenor.homebase.ui.eula;

import android.view.View;

class EulaClickListener implements View.OnClickListener {

    final EulaLayout layout;

    EulaClickListener(EulaLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() instanceof Boolean)
            layout.listener.onAccept((boolean) view.getTag());
    }
}
