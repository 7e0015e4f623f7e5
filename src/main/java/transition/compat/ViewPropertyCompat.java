/*
 * Chooses one ViewUtilsBase implementation by SDK level when the class loads and routes
 * transition-alpha reads and writes and frame changes through it. TRANSITION_ALPHA exposes the
 * same alpha as a Property, so an animator can drive it.
 */
package transition.compat;

import android.graphics.Rect;
import android.os.Build;
import android.util.Property;
import android.view.View;

import viewcompat.ViewCompat;

public class ViewPropertyCompat
{
    public static ViewUtilsBase impl;
    public static final Property<View, Float> TRANSITION_ALPHA;

    static
    {
        // The newest match wins: SDK 29 and above gets ViewUtilsApi29, 23 to 28 ViewUtilsApi23, 22
        // ViewUtilsApi22, anything lower ViewUtilsApi21; for example SDK 26 uses ViewUtilsApi23.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.Q)
        {
            impl = new ViewUtilsApi29();
        }
        else if (sdk >= Build.VERSION_CODES.M)
        {
            impl = new ViewUtilsApi23();
        }
        else if (sdk >= Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            impl = new ViewUtilsApi22();
        }
        else
        {
            impl = new ViewUtilsApi21();
        }
        TRANSITION_ALPHA = new Property<View, Float>(Float.class, "translationAlpha")
        {
            @Override
            public Float get(View view)
            {
                return getTransitionAlpha(view);
            }

            @Override
            public void set(View view, Float value)
            {
                // The Float is unboxed, so a null value throws NullPointerException.
                float alpha = value;
                impl.setTransitionAlpha(view, alpha);
            }
        };
        new Property<View, Rect>(Rect.class, "clipBounds")
        {
            @Override
            public Rect get(View view)
            {
                return ViewCompat.ClipBoundsHelper.getClipBounds(view);
            }

            @Override
            public void set(View view, Rect rect)
            {
                ViewCompat.ClipBoundsHelper.setClipBounds(view, rect);
            }
        };
    }

    public static float getTransitionAlpha(View view)
    {
        return impl.getTransitionAlpha(view);
    }

    public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom)
    {
        impl.setLeftTopRightBottom(view, left, top, right, bottom);
    }
}
