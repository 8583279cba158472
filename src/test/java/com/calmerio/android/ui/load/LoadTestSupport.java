package com.calmerio.android.ui.load;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.R;
import com.calmerio.android.TestApp;
import com.calmerio.android.api.CalmeRioCallback;
import com.calmerio.android.domain.Wallet;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.State;

import static org.robolectric.Shadows.shadowOf;

/** Test-side set-up and user actions shared by the load and transfer tests. */
public class LoadTestSupport {


    /** Sets a server feature toggle; call before signing in. */
    public static void toggle(String name, boolean on) {
        synchronized (TestApp.server.state) {
            TestApp.server.state.toggles.put(name, on);
        }
    }

    /**
     * A card saved on the replacement server directly, as if Stripe had tokenised it (the one
     * exception billing allows here); the token decides how the server answers a load.
     */
    public static State.PaymentCard savedCard(State.User u, String token, String pan) {
        State st = TestApp.server.state;
        synchronized (st) {
            State.PaymentCard c = new State.PaymentCard();
            c.cardRef = "card_" + token + pan;
            c.token = token;
            c.brand = "Visa";
            c.pan = pan;
            c.expiry = "12/30";
            c.saved = true;
            c.created = st.now();
            for (String prefix : st.data.getAsJsonObject("cardTokens").keySet()) {
                if (token.startsWith(prefix)) c.outcome = st.data.getAsJsonObject("cardTokens").get(prefix).getAsString();
            }
            u.paymentCards.put(c.cardRef, c);
            return c;
        }
    }

    /** The user's wallets as the app fetches them. */
    public static List<Wallet> wallets() throws Exception {
        final AtomicReference<List<Wallet>> got = new AtomicReference<>();
        CalmeRioApp app = CalmeRioApp.getInstance();
        app.getApiManager().getWallets(app.getAppPreferences().getSessionToken(), new CalmeRioCallback<List<Wallet>>() {
            @Override
            public void onSuccess(List<Wallet> result) {
                got.set(result);
            }

            @Override
            public void onError(int code, String message) {
                throw new AssertionError(code + " " + message);
            }
        });
        TestApp.await(() -> got.get() != null);
        return got.get();
    }


    /** Whether the view or one inside it (a snackbar's among them) shows exactly this text. */
    public static boolean shows(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static RecyclerView carousel(View root, int carouselId) {
        return (RecyclerView) root.findViewById(carouselId).findViewById(R.id.carouselRecycler);
    }

    /** Number of items the carousel shows (0 before it has an adapter). */
    public static int carouselCount(View root, int carouselId) {
        RecyclerView r = carousel(root, carouselId);
        return r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    /** The view of a carousel item, scrolled into sight. */
    public static View carouselItem(View root, int carouselId, final int position) throws Exception {
        final RecyclerView r = carousel(root, carouselId);
        r.scrollToPosition(position);
        TestApp.await(() -> r.findViewHolderForAdapterPosition(position) != null);
        return r.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The user on the bank's 3-D Secure page the WebView shows for the user's last load: the page
     * is fetched from the server and the chosen link ("authorise" or "decline") followed, as the
     * WebView would, through the screen's WebViewClient.
     */
    public static void threeDSecure(WebView web, State.User u, String link) throws Exception {
        String page;
        synchronized (TestApp.server.state) {
            page = TestApp.server.state.origin + "/3ds/" + u.loads.get(u.loads.size() - 1).id;
        }
        String html;
        try (InputStream in = new URL(page).openStream()) {
            html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        Matcher m = Pattern.compile("id=\"" + link + "\" href=\"([^\"]+)\"").matcher(html);
        if (!m.find()) throw new AssertionError(html);
        String url = new URL(new URL(page), m.group(1).replace("&amp;", "&")).toString();
        new URL(url).openStream().close();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }
}
