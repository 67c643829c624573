/*
 * Looks up the app's resources by type and name at runtime, through the context held by
 * AppContextHolder. Each name-based getter first resolves an id with getIdentifier, then reads the
 * value. Each catches any failure, including a missing context or an unknown name, and returns a
 * fallback instead. The styleable helpers instead reflect over the generated R inner classes in
 * the app package.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;

public class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getId(String name) {
        return getIdentifier("id", name);
    }

    public static int getIntegerId(String integer) {
        return getIdentifier("integer", integer);
    }

    public static int getStringId(String string) {
        return getIdentifier("string", string);
    }

    public static int getColorId(String color) {
        return getIdentifier("color", color);
    }

    public static int getDimen(String dimen) {
        return getIdentifier("dimen", dimen);
    }

    public static int getDrawableId(String drawable) {
        return getIdentifier("drawable", drawable);
    }

    public static int getMipmap(String name) {
        return getIdentifier("mipmap", name);
    }

    public static int getLayoutId(String name) {
        return getIdentifier("layout", name);
    }

    public static int getStyleId(String name) {
        return getIdentifier("style", name);
    }

    public static int getAnim(String name) {
        return getIdentifier("anim", name);
    }

    public static int getAnimatorId(String name) {
        return getIdentifier("animator", name);
    }

    /**
     * Returns 0 when no context is set or the name is unknown. 0 is never a valid resource id, so
     * reading it in the getters below throws and yields their fallback.
     */
    public static int getIdentifier(String type, String name) {
        Context context = AppContextHolder.getContext();
        return (context != null) ? context.getResources().getIdentifier(name, type, context.getPackageName()) : 0;
    }

    public static String getString(final String string) {
        return optString(string, "");
    }

    /**
     * With no context the call throws a NullPointerException, which is caught just like a missing
     * name.
     */
    public static String optString(final String string, final String defaultValue) {
        try {
            return AppContextHolder.getContext().getString(getStringId(string));
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    /**
     * formatArgs follow String.format rules. A missing string, or arguments that do not fit the
     * format, give "".
     */
    public static String getFormattedString(final String string, final Object... formatArgs) {
        try {
            return AppContextHolder.getContext().getString(getStringId(string), formatArgs);
        } catch (Throwable t) {
            return "";
        }
    }

    public static int getColorValue(final String color) {
        try {
            return AppContextHolder.getContext().getResources().getColor(getColorId(color));
        } catch (Throwable t) {
            return 0;
        }
    }

    public static ColorStateList getColorStateList(String colorName) {
        try {
            return AppContextHolder.getContext().getResources().getColorStateList(getColorId(colorName));
        } catch (Throwable t) {
            // The fallback is a single fully transparent color, since 0 as ARGB has an alpha of 0.
            return ColorStateList.valueOf(0);
        }
    }

    public static int getDimension(String dimensName) {
        try {
            // Converts the dimension to whole pixels for the current display density, rounding,
            // and gives at least 1 pixel for any non-zero size.
            return AppContextHolder.getContext().getResources().getDimensionPixelSize(getDimen(dimensName));
        } catch (Throwable t) {
            return 0;
        }
    }

    public static Drawable getDrawable(String drawableName) {
        try {
            return AppContextHolder.getContext().getResources().getDrawable(getDrawableId(drawableName));
        } catch (Throwable t) {
            // The fallback is a drawable that paints nothing, so callers can use the result
            // without a null check.
            return new Drawable() {
                @Override
                public void draw(@NonNull Canvas canvas) {

                }

                @Override
                public void setAlpha(int alpha) {

                }

                @Override
                public void setColorFilter(@Nullable ColorFilter colorFilter) {

                }

                @Override
                public int getOpacity() {
                    return 0;
                }
            };
        }
    }

    public static int optInt(final String integer, final int defaultValue) {
        try {
            return AppContextHolder.getContext().getResources()
                    .getInteger(getIntegerId(integer));
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    public static int[] getStyleableArray(String aClass, String fieldName) {
        try {
            // Loads R$<aClass> by the application package name, so it only finds an R class that
            // sits in that package. A missing class or field gives an empty array.
            final Class<?> aClazz = Class.forName(AppContextHolder.getContext().getPackageName() + ".R$" + aClass);
            final Field declaredField = aClazz.getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            int[] arrays = (int[]) declaredField.get(null);
            if (arrays != null) {
                return arrays;
            }
        } catch (Exception ignored) {
        }
        return new int[]{};
    }

    public static int getStyleableIndex(String aClass, String fieldName) {
        try {
            final Class<?> aClazz = Class.forName(AppContextHolder.getContext().getPackageName() + ".R$" + aClass);
            final Field declaredField = aClazz.getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            // Field.get boxes an int field into Integer. If the field is an int[], the cast throws
            // and 0 is returned, as for a missing field, so 0 means either index 0 or a failed
            // lookup.
            Integer integer = (Integer) declaredField.get(null);
            if (integer != null) {
                return integer;
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    public static boolean optBoolean(final String name, final boolean defaultValue) {
        try {
            return AppContextHolder.getContext().getResources()
                    .getBoolean(getIdentifier("bool", name));
        } catch (Throwable t) {
            return defaultValue;
        }
    }


    public static int[] getIntArray(final String name, final int[] defaultValue) {
        try {
            return AppContextHolder.getContext().getResources()
                    .getIntArray(getIdentifier("array", name));
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    public static String[] getStringArray(final String name, final String[] defaultValue) {
        try {
            return AppContextHolder.getContext().getResources()
                    .getStringArray(getIdentifier("array", name));
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    /**
     * Uses the given context instead of AppContextHolder, so it does not depend on the holder
     * having a context.
     */
    public static String getStringFromContext(final Context context, final String name, final String defaultValue) {
        try {
            return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
        } catch (Throwable t) {
            return defaultValue;
        }
    }


}
