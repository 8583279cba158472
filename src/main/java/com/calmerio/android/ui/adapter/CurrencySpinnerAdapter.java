/*
 * Shows currencies in a spinner, each row with its code, a formatted balance and a flag image. The
 * constructor reads the active wallets once and keeps their balances in a map keyed by currency
 * code. The closed view and the drop-down rows are both built by getCustomView, which looks the
 * balance up in that map. setSelected flags the matching item, clears the flag on all others and
 * refreshes the views.
 */
package com.calmerio.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.domain.Currency;
import com.calmerio.android.domain.Wallet;
import com.calmerio.android.util.FlagUtil;
import com.calmerio.android.util.Utils;

import java.util.HashMap;
import java.util.List;

public class CurrencySpinnerAdapter extends ArrayAdapter<Currency> {

    /**
     * Maps currency code to balance string and is filled only by init; if two active wallets share
     * a code, the later one in the list wins.
     */
    HashMap<String, String> currencyBalance = new HashMap<>();

    public CurrencySpinnerAdapter(Context context, List<Currency> currency) {
        super(context, R.layout.currency_item, R.id.textView, currency);

        // Balances are read only here, so a wallet change made after construction shows only in a
        // newly created adapter.
        init();
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }


    // Builds a fresh row view for the given position
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        Currency currency = getItem(position);

        // Inflate the layout for the currency
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and the passed convertView is overwritten rather
        // than reused.
        convertView = inflater.inflate(R.layout.currency_item, parent, false);

        TextView textViewCurrencyCode = (TextView) convertView.findViewById(R.id.textViewCurrencyCode);
        TextView textViewBalance = (TextView) convertView.findViewById(R.id.textViewBalance);

        String code = currency.getCode();

        textViewCurrencyCode.setText(code);
        String balance = getBalanceByCode(code);

        // A code with no wallet reaches formatCurrency as "0.0" from getBalanceByCode.
        textViewBalance.setText(Utils.formatCurrency(getContext(), code, balance, true,false));

        // Set the image
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);

        int drawableId = FlagUtil.getCurrencyDrawable(code);

        // When FlagUtil returns the transparent drawable, the image is collapsed with GONE so it
        // takes no space in the row; otherwise it is shown.
        if (drawableId == R.drawable.transparent){
            imageView.setVisibility(View.GONE);
            imageView.setImageResource(drawableId);
        }else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(drawableId);
        }

        return convertView;
    }

    private void init() {

        List<Wallet> wallets = CalmeRioApp.getInstance().getActiveWallets();

        if (wallets != null) {
            for (Wallet wallet: wallets) {
                currencyBalance.put(wallet.getCurrencyCode(), wallet.getBalance());
            }
        }
    }

    String getBalanceByCode(String code) {
        if (currencyBalance.containsKey(code)) {
            return currencyBalance.get(code);
        }

        return "0.0";
    }

    public void setSelected(Currency currency) {

        // Compares by reference, so currency must be the same instance this adapter holds; any
        // other instance, including null, leaves every item unselected.
        for (int i = 0; i < getCount(); i++) {

            if (currency == getItem(i)) {
                getItem(i).setSelected(true);
            } else {
                getItem(i).setSelected(false);
            }

        }

        notifyDataSetChanged();
    }

}
