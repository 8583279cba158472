/*
 * Builds styled amount strings for display by shrinking the currency symbol and the digits after
 * the decimal separator, and in some variants raising the symbol. The public builders pick a
 * layout from the default locale's language. For "fr" the currency is taken as the last characters
 * of the amount; otherwise it is taken as the first, or in variant 3 wherever it first occurs. The
 * decimal separator is the locale's when localize is true and '.' otherwise. NewLabelSpannable
 * draws text on a rounded coloured background.
 */
package com.calmerio.android.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.ReplacementSpan;
import android.text.style.SuperscriptSpan;

import com.calmerio.android.R;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SpannableUtils
{
    @NonNull
    public static SpannableStringBuilder getSpannableStringBuilderFR(String currency, String amount, boolean localize)
    {
        if (amount == null || currency == null) return new SpannableStringBuilder("");

        SpannableStringBuilder spannable = new SpannableStringBuilder(amount);
        // The currency is taken as the trailing currency.length() characters; a currency longer
        // than the amount gives a negative start, which setSpan rejects.
        spannable.setSpan(new SuperscriptSpan(), amount.length() - currency.length(), amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new RelativeSizeSpan(0.48f), amount.length() - currency.length(), amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int dotIndex = amount.lastIndexOf(localize ? DecimalFormatSymbols.getInstance().getDecimalSeparator() : '.');

        // Removes the currency and one separating character from the tail. For example, "12,50 €"
        // with currency "€" and separator ',' gives 7 - 1 - 1 - 2 - 1 = 2, styling "50" at [3, 5).
        int decimals = amount.length() - currency.length() - 1 - dotIndex - 1;
        // A dotIndex of -1 means there is no decimal part; without this check the formula would
        // still give a positive count and style the wrong range.
        if (dotIndex != -1 && decimals > 0)
        {
            spannable.setSpan(new RelativeSizeSpan(0.5f), dotIndex + 1, dotIndex + 1 + decimals, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    @NonNull
    public static SpannableStringBuilder getSpannableStringBuilder(String currency, String amount, boolean localize)
    {
        if (amount == null || currency == null) return new SpannableStringBuilder("");

        // Only the language is compared, so every French-language locale takes the
        // trailing-currency layout.
        if(Locale.getDefault().getLanguage().equals("fr"))
        {
            return getSpannableStringBuilderFR(currency, amount, localize);
        }
        else
        {
            SpannableStringBuilder spannable = new SpannableStringBuilder(amount);
            // Here the currency is the leading prefix; for example, "£12.50" with "£" raises and
            // shrinks [0, 1).
            spannable.setSpan(new SuperscriptSpan(), 0, currency.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(0.48f), 0, currency.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            int dotIndex = amount.lastIndexOf(localize ? DecimalFormatSymbols.getInstance().getDecimalSeparator() : '.');
            // Counts the characters after the separator up to the end; for "£12.50" that is 6 - 3
            // - 1 = 2, so "50" at [4, 6) is drawn at half size.
            int decimals = amount.length() - dotIndex - 1;
            if (dotIndex != -1 && decimals > 0)
            {
                spannable.setSpan(new RelativeSizeSpan(0.5f), dotIndex + 1, dotIndex + 1 + decimals, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return spannable;
        }
    }

    @NonNull
    public static SpannableStringBuilder getSpannableStringBuilder2(String currency, String amount, boolean localize)
    {
        // Defaults sizeCurrency to true.
        return getSpannableStringBuilder2(currency, amount, localize, true);
    }

    @NonNull
    public static SpannableStringBuilder getSpannableStringBuilder2(String currency, String amount, boolean localize, boolean sizeCurrency)
    {
        if (amount == null || currency == null) return new SpannableStringBuilder("");

        if(Locale.getDefault().getLanguage().equals("fr"))
        {
            return getSpannableStringBuilderFR2(currency, amount, localize, sizeCurrency);
        }
        else
        {
            SpannableStringBuilder spannable = new SpannableStringBuilder(amount);
            // With sizeCurrency false, only the decimals are shrunk.
            if(sizeCurrency)
            {
                spannable.setSpan(new RelativeSizeSpan(0.6f), 0, currency.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            int dotIndex = amount.lastIndexOf(localize ? DecimalFormatSymbols.getInstance().getDecimalSeparator() : '.');
            int decimals = amount.length() - dotIndex - 1;
            if (dotIndex != -1 && decimals > 0)
            {
                spannable.setSpan(new RelativeSizeSpan(0.6f), dotIndex + 1, dotIndex + 1 + decimals, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return spannable;
        }
    }

    @NonNull
    public static SpannableStringBuilder getSpannableStringBuilder3(String currency, String amount, boolean localize)
    {
        if (amount == null || currency == null) return new SpannableStringBuilder("");

        if(Locale.getDefault().getLanguage().equals("fr"))
        {
            return getSpannableStringBuilderFR2(currency, amount, localize, true);
        }
        else
        {
            if(amount.startsWith("+"))
            {

            }
            else if(amount.startsWith("-"))
            {

            }
            SpannableStringBuilder spannable = new SpannableStringBuilder(amount);
            // Searches for the currency anywhere, so a leading sign is allowed; for example,
            // "-£5.00" finds "£" at 1 and shrinks [1, 2). Only the first occurrence is styled, and
            // an absent currency is left untouched.
            int indexOfCurrency = amount.indexOf(currency);
            if(indexOfCurrency != -1)
            {
                spannable.setSpan(new RelativeSizeSpan(0.7f), indexOfCurrency, indexOfCurrency + currency.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            int dotIndex = amount.lastIndexOf(localize ? DecimalFormatSymbols.getInstance().getDecimalSeparator() : '.');
            int decimals = amount.length() - dotIndex - 1;
            if (dotIndex != -1 && decimals > 0)
            {
                spannable.setSpan(new RelativeSizeSpan(0.6f), dotIndex + 1, dotIndex + 1 + decimals, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return spannable;
        }
    }

    @NonNull
    public static SpannableStringBuilder getSpannableStringBuilderFR2(String currency, String amount, boolean localize, boolean sizeCurrency)
    {
        if (amount == null || currency == null) return new SpannableStringBuilder("");

        SpannableStringBuilder spannable = new SpannableStringBuilder(amount);
        if(sizeCurrency)
        {
            spannable.setSpan(new RelativeSizeSpan(0.6f), amount.length() - currency.length(), amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int dotIndex = amount.lastIndexOf(localize ? DecimalFormatSymbols.getInstance().getDecimalSeparator() : '.');

        // Same trailing-currency arithmetic as getSpannableStringBuilderFR, so it also expects
        // exactly one character between the decimals and the currency.
        int decimals = amount.length() - currency.length() - 1 - dotIndex - 1;
        if (dotIndex != -1 && decimals > 0)
        {
            spannable.setSpan(new RelativeSizeSpan(0.6f), dotIndex + 1, dotIndex + 1 + decimals, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    /**
     * Replaces its text range with the same text drawn over a filled rounded rectangle as wide as
     * the text and as tall as the line.
     */
    public static class NewLabelSpannable extends ReplacementSpan
    {
        /**
         * Corner radius in pixels for both axes, far larger than a line of text.
         */
        private int CORNER_RADIUS = 500; // pixels
        /**
         * Colour resource ids, resolved against the stored context on every draw.
         */
        private int backgroundColor = R.color.swap_inprogress;
        private int textColor = R.color.white;
        private Context context;

        public NewLabelSpannable(Context context)
        {
            super();
            this.context = context;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm)
        {
            // Width is the rounded text width; fm is left unchanged, so the line keeps the height
            // its text already has.
            return Math.round(paint.measureText(text, start, end));
        }

        private float measureText(Paint paint, CharSequence text, int start, int end)
        {
            return paint.measureText(text, start, end);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint)
        {
            // The rectangle spans the line from top to bottom and uses the unrounded text width.
            RectF rect = new RectF(x, top, x + measureText(paint, text, start, end), bottom);
            paint.setColor(context.getResources().getColor(backgroundColor));
            canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);

            // Text is drawn after the background so it sits on top of it.
            paint.setColor(context.getResources().getColor(textColor));
            canvas.drawText(text, start, end, x, y, paint);
        }
    }
}
