/*
 * Creates the views of the agreement screen with LinearLayout parameters, margins and text sizes
 * taken from the device display. Density and screen size are read once in the constructor, and all
 * three margins are converted from dp to pixels there, so every view from one factory shares the
 * same spacing. Button and text content is parsed as HTML. On large or extra-large screens, the
 * medium text appearance is applied before colors are set.
 */
package com.aldenor.homebase.ui.eula;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EulaViewFactory {

    private DisplayMetrics metrics;
    private int screenSize;
    private int bottomMargin, sideMargin, verticalMargin;
    private Context context;

    public EulaViewFactory(Context context) {
        this.context = context;

        metrics = context.getResources().getDisplayMetrics();
        // Masking keeps only the size bits of screenLayout so they can be compared with
        // SCREENLAYOUT_SIZE_LARGE.
        screenSize = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;

        bottomMargin = dpToPx(40);
        sideMargin = dpToPx(24);
        verticalMargin = dpToPx(12);
    }

    private int dpToPx(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 1.33, 24 dp is
        // 31.92, plus 0.5 gives 32.42, truncated to 32.
        return (int) (TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics) + 0.5f);
    }

    public ImageView createImageView() {
        ImageView img = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 lets the image take the height that the other rows of the vertical parent leave
        // over.
        layoutParams.weight = 1.0f;
        layoutParams.topMargin = verticalMargin;
        img.setLayoutParams(layoutParams);
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return img;
    }

    public RelativeLayout createBackgroundLayout(int backgroundColor) {
        RelativeLayout container = new RelativeLayout(context);
        container
                .setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
        // Weight 1 on both button containers splits the row width between them; the cast above
        // holds because LinearLayout parameters were set just before it.
        layoutParams.weight = 1.0f;
        container.setLayoutParams(layoutParams);
        container.setBackgroundColor(backgroundColor);
        container.setPadding(1, 1, 1, 1);
        return container;
    }

    public TextView createButton(String text, int textColor, int backgroundColor) {
        TextView button = new TextView(context);
        button
                .setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));


        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // Applied before setTextColor because a text appearance can also set a color, which
            // the later call then overrides.
            button.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        }
        button.setTextColor(textColor);
        button.setBackgroundColor(backgroundColor);
        button.setText(Html.fromHtml(text));
        button.setGravity(Gravity.CENTER_HORIZONTAL);
        button.setClickable(true);
        button.setPadding(0, verticalMargin, 0, verticalMargin);
        return button;
    }

    public TextView createText(
            String text,
            int textColor,
            boolean last,
            boolean center
    ) {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A last text gets no bottom margin; the others get verticalMargin below them.
        layoutParams.setMargins(sideMargin, 0, sideMargin, last ? 0 : verticalMargin);
        textView.setLayoutParams(layoutParams);
        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            textView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        }
        textView.setTextColor(textColor);
        textView.setText(Html.fromHtml(text));
        // Makes links in the HTML text respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        if (center)
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        return textView;
    }

    public LinearLayout createRowLayout() {
        LinearLayout layout =
                new LinearLayout(context);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Top and side margins are sideMargin; the bottom margin is bottomMargin, the larger 40 dp
        // gap.
        layoutParams.setMargins(sideMargin, sideMargin, sideMargin, bottomMargin);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        return layout;
    }

    public View createSpacer() {
        View spacer = new View(context);

        // Fixed width of sideMargin with no weight, so only the two button containers share the
        // remaining width.
        spacer.setLayoutParams(new LinearLayout.LayoutParams(sideMargin, LinearLayout.LayoutParams.MATCH_PARENT));

        return spacer;
    }
}
