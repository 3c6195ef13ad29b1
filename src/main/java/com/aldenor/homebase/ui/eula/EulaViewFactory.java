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

/**
 * Builds the views of the agreement panel, scaling the margins by display density and using larger
 * text on large screens.
 */
public class EulaViewFactory {

    private DisplayMetrics metrics;
    private int screenSize;
    private int bottomMargin, sideMargin, verticalMargin;
    private Context context;

    public EulaViewFactory(Context context) {
        this.context = context;

        metrics = context.getResources().getDisplayMetrics();
        // Keeps only the screen-size bits, so this value can be compared with the
        // SCREENLAYOUT_SIZE constants.
        screenSize = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;

        bottomMargin = dpToPx(40);
        sideMargin = dpToPx(24);
        verticalMargin = dpToPx(12);
    }

    private int dpToPx(int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel; for example, 24dp at density 1.5
        // gives 36.
        return (int) (TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics) + 0.5f);
    }

    public ImageView createImageView() {
        ImageView img = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 gives the image whatever vertical space the other rows leave.
        layoutParams.weight = 1.0f;
        layoutParams.topMargin = verticalMargin;
        img.setLayoutParams(layoutParams);
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return img;
    }

    public RelativeLayout createBackgroundLayout(int backgroundColor) {
        RelativeLayout mDeclineContainer = new RelativeLayout(context);
        mDeclineContainer
                .setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        // Reads the params back in order to set their weight, making sibling containers share the
        // row equally.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDeclineContainer.getLayoutParams();
        layoutParams.weight = 1.0f;
        mDeclineContainer.setLayoutParams(layoutParams);
        mDeclineContainer.setBackgroundColor(backgroundColor);
        mDeclineContainer.setPadding(1, 1, 1, 1);
        return mDeclineContainer;
    }

    public TextView createButton(String text, int textColor, int backgroundColor) {
        TextView mDeclineView = new TextView(context);
        mDeclineView
                .setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));


        // The constants are ordered by size, so this also covers extra-large screens.
        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            mDeclineView.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        }
        mDeclineView.setTextColor(textColor);
        mDeclineView.setBackgroundColor(backgroundColor);
        // The text is parsed as HTML.
        mDeclineView.setText(Html.fromHtml(text));
        mDeclineView.setGravity(Gravity.CENTER_HORIZONTAL);
        mDeclineView.setClickable(true);
        mDeclineView.setPadding(0, verticalMargin, 0, verticalMargin);
        return mDeclineView;
    }

    public TextView createText(
            String text,
            int textColor,
            boolean last,
            boolean center
    ) {
        TextView mEulaText = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The last item gets no bottom margin.
        layoutParams.setMargins(sideMargin, 0, sideMargin, last ? 0 : verticalMargin);
        mEulaText.setLayoutParams(layoutParams);
        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            mEulaText.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        }
        mEulaText.setTextColor(textColor);
        mEulaText.setText(Html.fromHtml(text));
        // Makes the links in the HTML clickable.
        mEulaText.setMovementMethod(LinkMovementMethod.getInstance());
        if (center)
            mEulaText.setGravity(Gravity.CENTER_HORIZONTAL);
        return mEulaText;
    }

    public LinearLayout createRowLayout() {
        LinearLayout layout =
                new LinearLayout(context);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The row sits sideMargin below the text and bottomMargin above the bottom edge.
        layoutParams.setMargins(sideMargin, sideMargin, sideMargin, bottomMargin);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        return layout;
    }

    public View createSpacer() {
        View mEulaRowSpacer = new View(context);

        // A gap of fixed width between the two buttons.
        mEulaRowSpacer.setLayoutParams(new LinearLayout.LayoutParams(sideMargin, LinearLayout.LayoutParams.MATCH_PARENT));

        return mEulaRowSpacer;
    }
}
