/*
 * Builds a full-screen vertical agreement screen: a header image that takes the spare height, a
 * title, the body text, and a row with decline and accept buttons. The factory creates each view
 * with empty text. The provider supplies the header drawable, then fills in the text views once
 * everything is built. Both buttons share one click listener, which reports the Boolean tag set on
 * each button.
 */
package com.aldenor.homebase.ui.eula;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EulaLayout extends LinearLayout {
    private int textColor = Color.WHITE;
    private int backgroundColor = 0xff273238;
    private int accentColor = 0xff2db4b2;
    final EulaAcceptListener listener;

    public EulaLayout(
            Context context,
            EulaViewProvider viewProvider,
            EulaAcceptListener listener
    ) {
        super(context);
        this.listener = listener;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM;
        setLayoutParams(params);
        setBackgroundColor(backgroundColor);
        setOrientation(LinearLayout.VERTICAL);

        EulaViewFactory factory = new EulaViewFactory(context);

        ImageView header = factory.createImageView();
        header.setImageDrawable(viewProvider.getBackground());
        addView(header);

        TextView title = factory.createText(
                "",
                accentColor,
                false,
                false
        );
        // Set after createText so this size overrides any medium text appearance applied on large
        // screens.
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        addView(title);

        TextView eula = factory.createText(
                "",
                textColor,
                false,
                false
        );
        eula.setLinkTextColor(accentColor);
        addView(eula);

        EulaClickListener clickListener = new EulaClickListener(this);

        TextView accept = factory.createButton("", textColor, accentColor);
        accept.setOnClickListener(clickListener);
        // The tag is the value passed to onAccept when this button is clicked.
        accept.setTag(true);
        TextView decline = factory.createButton("", textColor, backgroundColor);
        decline.setOnClickListener(clickListener);
        decline.setTag(false);

        // Each button sits in a container with 1-pixel padding, so the container color shows as a
        // thin border around it.
        RelativeLayout acceptContainer = factory.createBackgroundLayout(accentColor);
        acceptContainer.addView(accept);
        RelativeLayout declineContainer = factory.createBackgroundLayout(textColor);
        declineContainer.addView(decline);

        LinearLayout buttonLayout = factory.createRowLayout();
        buttonLayout.addView(declineContainer);
        buttonLayout.addView(factory.createSpacer());
        buttonLayout.addView(acceptContainer);

        addView(buttonLayout);

        viewProvider.bindViews(title, eula, accept, decline);
    }
}
