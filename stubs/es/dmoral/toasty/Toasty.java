/*
 * Replacement for Toasty (es.dmoral.toasty), which the registry does not serve: a toast whose text
 * sits on a colour telling its kind (info blue, warning orange, error red, success green, normal grey).
 * Only the members this app calls.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {

    public static Toast info(Context context, CharSequence message, int duration) {
        return custom(context, message, duration, 0xff3f51b5);
    }

    public static Toast warning(Context context, CharSequence message, int duration) {
        return custom(context, message, duration, 0xffffa900);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return custom(context, message, duration, 0xffd50000);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return custom(context, message, duration, 0xff388e3c);
    }

    public static Toast normal(Context context, CharSequence message, int duration) {
        return custom(context, message, duration, 0xff353a3e);
    }

    /**
     * No icon is drawn, while Toasty's info, warning, error and success show their kind's icon
     * unless told not to.
     */
    private static Toast custom(Context context, CharSequence message, int duration, int color) {
        Toast toast = Toast.makeText(context, message, duration);
        float density = context.getResources().getDisplayMetrics().density;
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        int pad = (int) (12 * density);
        text.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(24 * density);
        text.setBackground(background);
        toast.setView(text);
        return toast;
    }
}
