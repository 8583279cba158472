/*
 * Builds the ordered list of account setup steps from an XML resource. getAccountSetupQuestions
 * walks the pull parser event by event and turns each step start tag into an AccountSetupStep,
 * using getText to resolve its question and info attributes.
 */
package com.calmerio.android.ui.accountsetup;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.calmerio.android.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

import timber.log.Timber;

/**
 * Reads the account setup steps from res/xml/account_setup_questions.xml: one <step> element per
 * page, with the attributes question, info, viewType (a ViewType name) and inputType. question and
 * info may be plain text or a string resource.
 */
public class XmlParser {

    private static final String TAG_STEP = "step";

    /**
     * Steps come out in document order. On a parse or read error, the steps read so far are
     * returned. viewType must exactly name a ViewType constant; valueOf throws otherwise, and that
     * exception is not caught here.
     */
    public ArrayList<AccountSetupStep> getAccountSetupQuestions(Context context) {
        ArrayList<AccountSetupStep> steps = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(R.xml.account_setup_questions);
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && TAG_STEP.equals(parser.getName())) {
                    steps.add(new AccountSetupStep(
                            getText(context, parser, "question"),
                            getText(context, parser, "info"),
                            ViewType.valueOf(parser.getAttributeValue(null, "viewType")),
                            parser.getAttributeValue(null, "inputType")));
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            Timber.e(e, "Could not read the account setup questions");
        } finally {
            // Closes the parser on every path, including an uncaught exception.
            parser.close();
        }
        return steps;
    }

    private String getText(Context context, XmlResourceParser parser, String attribute) {
        // 0 means the attribute is absent or is not a resource reference, so the raw attribute
        // value is used instead, which is null when absent.
        int resId = parser.getAttributeResourceValue(null, attribute, 0);
        return resId != 0 ? context.getString(resId) : parser.getAttributeValue(null, attribute);
    }
}
