/*
 * Shows one step of a paged account setup: a question, an info text, and either a text field or a
 * two-option radio group, chosen by the step's view type. The host activity supplies the step for
 * this page's position and handles previous/next navigation through OnFragmentInteractionListener,
 * which onAttach requires. Typing or picking an answer enables the next button and tells the host
 * whether scrolling to the next page is allowed. The first-name answer is written to shared
 * preferences, and each question is formatted with that stored name when the view is built and
 * again when the page becomes visible.
 */
package com.calmerio.android.ui.accountsetup

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.calmerio.android.R
import com.calmerio.android.ui.views.ButtonSemiBold
import com.calmerio.android.ui.views.TextViewLight
import com.calmerio.android.ui.views.TextViewSemiBold

/**
 * Bundle key for the page index, written by newInstance and read back in onCreate.
 */
private const val ARG_POSITION = "position"

class AccountSetupFragment: Fragment() {

    /**
     * Set in onAttach and cleared in onDetach; every call goes through ?. so calls made while
     * detached are skipped.
     */
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Index of this page in the setup flow; stays 0 when no arguments were set, and 0 also
     * disables the previous button.
     */
    private var position = 0
    /**
     * Stays null until onViewCreated asks the host for it; setUserVisibleHint checks it before
     * reformatting the question.
     */
    private var step: AccountSetupStep? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            position = it.getInt(ARG_POSITION)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account_setup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onAttach runs before this, so the listener is already set when the host is asked for
        // this page's step.
        step = listener?.getAccountSetupStep(position)

        val sharedPref = activity?.getSharedPreferences("calmerio_prefs", Context.MODE_PRIVATE)

        // Empty when no name has been stored yet, and null if the fragment has no activity.
        val userFirstName = sharedPref?.getString("user_first_name", "")

        // The question serves as a format pattern with the stored first name as its argument; a
        // null step throws here.
        requireView().findViewById<TextViewSemiBold>(R.id.accountSetupTextViewQuestion).text = String.format(step?.question!!, userFirstName)
        requireView().findViewById<TextViewLight>(R.id.accountSetupTextViewInfo).text = step?.info

        if (step?.viewType == ViewType.EDIT_TEXT) {
            setupEditText(sharedPref)
        } else if (step?.viewType ?: ViewType.EDIT_TEXT == ViewType.RADIO_BUTTON) {
            setupButtonGroup()
        }

        requireView().findViewById<ButtonSemiBold>(R.id.accountSetupPreviousButton).setOnClickListener {
            listener?.onPreviousButtonClicked()
        }

        requireView().findViewById<ButtonSemiBold>(R.id.accountSetupNextButton).setOnClickListener {
            listener?.onNextButtonClicked()
        }
    }

    private fun setupEditText(sharedPref: SharedPreferences?) {
        requireView().findViewById<RadioGroup>(R.id.accountSetupRadioGroupGender).visibility = View.GONE
        requireView().findViewById<CardView>(R.id.accountSetupCardViewAnswer).visibility = View.VISIBLE

        // Plain text is kept for any input type string other than the three handled below.
        var inputTypeNumber = InputType.TYPE_CLASS_TEXT

        if (step?.inputType == "number") {
            inputTypeNumber = InputType.TYPE_CLASS_NUMBER
        } else if (step?.inputType == "date") {
            // Dates use the numeric keyboard; the slashes are inserted by the text watcher, not
            // typed.
            inputTypeNumber = InputType.TYPE_CLASS_NUMBER
        } else if (step?.inputType == "password") {
            inputTypeNumber = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }

        requireView().findViewById<EditText>(R.id.accountSetupEditText).inputType = inputTypeNumber

        // Infix or binds tighter than ==, so this compares against the combined password flags and
        // masks only password steps.
        if (requireView().findViewById<EditText>(R.id.accountSetupEditText).inputType == InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            requireView().findViewById<EditText>(R.id.accountSetupEditText).transformationMethod = PasswordTransformationMethod.getInstance()
        }

        // The watcher keeps its own last-seen text, which date formatting needs.
        requireView().findViewById<EditText>(R.id.accountSetupEditText).addTextChangedListener(getTextWatcher(sharedPref))

        // Anchors the navigation buttons below the answer card that is now visible.
        setConstraints(requireView().findViewById<CardView>(R.id.accountSetupCardViewAnswer))
    }

    private fun getTextWatcher(sharedPref: SharedPreferences?):TextWatcher {
        return object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            /**
             * Text left by the previous change, used to tell a deleted slash from a newly typed
             * digit.
             */
            var currentInput: String? = null

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Next is enabled only while the field holds at least one character, and the host
                // receives the same flag for this page.
                val isNextEnabled = !s.isNullOrEmpty()
                requireView().findViewById<ButtonSemiBold>(R.id.accountSetupNextButton).isEnabled = isNextEnabled
                listener?.setScrollToNextEnabled(position, isNextEnabled)

                // Only the step whose question equals the first-name string stores its text, so
                // other pages can format their questions with it.
                if (step?.question == getString(R.string.first_name_question)) {
                    sharedPref?.edit()?.putString("user_first_name", requireView().findViewById<EditText>(R.id.accountSetupEditText).text.toString())?.apply()
                }

                formatDateToUKStandard(s)
            }

            // Adds or removes the '/' separators of a dd/MM/yyyy date while the user types
            private fun formatDateToUKStandard(s: CharSequence?) {
                if (step?.inputType == "date") {
                    var formatted: CharSequence? = s
                    // A first day digit above 3 is replaced with "3", so typing 5 leaves "3".
                    if (!s.isNullOrEmpty() && s.length == 1) {
                        if (s.toString().toInt() > 3) {
                            requireView().findViewById<EditText>(R.id.accountSetupEditText).setText("3", TextView.BufferType.EDITABLE)
                            requireView().findViewById<EditText>(R.id.accountSetupEditText).setSelection(s.length)
                        }
                    } else if (!s.isNullOrEmpty() && s.length == 2 || !s.isNullOrEmpty() && s.length == 5) {
                        val input = if (currentInput != null) {
                            // If the previous text was one longer and ended in '/', the slash was
                            // just deleted, so the digit before it goes too: "12/" becomes "12"
                            // and is reset to "1". Otherwise a slash is appended: "12" becomes
                            // "12/", and "12/03" becomes "12/03/".
                            if (currentInput!!.length == s.length + 1 && currentInput!!.last().toString() == "/") {
                                s.subSequence(0, s.length - 1).toString()
                            } else {
                                "$s/"
                            }
                        } else {
                            "$s/"
                        }

                        requireView().findViewById<EditText>(R.id.accountSetupEditText).clearFocus()
                        // setText fires onTextChanged again; the new length (3 or 6, or 1 or 4
                        // after a deletion) triggers no further rewrite, so the nested call only
                        // records the text.
                        requireView().findViewById<EditText>(R.id.accountSetupEditText).setText(input, TextView.BufferType.EDITABLE)
                        requireView().findViewById<EditText>(R.id.accountSetupEditText).setSelection(input.length)
                        formatted = input
                    } else if (s!!.length > 10) {
                        val input = s.subSequence(0, s.length - 1).toString()
                        requireView().findViewById<EditText>(R.id.accountSetupEditText).clearFocus()
                        requireView().findViewById<EditText>(R.id.accountSetupEditText).setText(input, TextView.BufferType.EDITABLE)
                        requireView().findViewById<EditText>(R.id.accountSetupEditText).setSelection(input.length)
                        formatted = input
                    }
                    // Runs after any nested setText call, so the outer call's result is what is
                    // stored.
                    currentInput = formatted.toString()
                }
            }
        }
    }

    private fun setupButtonGroup() {
        // Shows the radio group in place of the text card, the reverse of setupEditText.
        requireView().findViewById<RadioGroup>(R.id.accountSetupRadioGroupGender).visibility = View.VISIBLE
        requireView().findViewById<CardView>(R.id.accountSetupCardViewAnswer).visibility = View.GONE

        setConstraints(requireView().findViewById<RadioGroup>(R.id.accountSetupRadioGroupGender))

        requireView().findViewById<RadioGroup>(R.id.accountSetupRadioGroupGender).setOnCheckedChangeListener { group, i ->
            if (requireView().findViewById<ButtonSemiBold>(R.id.accountSetupNextButton).isEnabled == false) {
                requireView().findViewById<ButtonSemiBold>(R.id.accountSetupNextButton).isEnabled = true
                listener?.setScrollToNextEnabled(position, true)
            }

            var selectedRadioButton = requireView().findViewById<RadioButton>(R.id.accountSetupButtonGenderM)
            var secondRadioButton = requireView().findViewById<RadioButton>(R.id.accountSetupButtonGenderF)

            // The M button counts as selected unless the checked id belongs to the F button.
            if (requireView().findViewById<RadioButton>(R.id.accountSetupButtonGenderF).id == i) {
                selectedRadioButton = requireView().findViewById<RadioButton>(R.id.accountSetupButtonGenderF)
                secondRadioButton = requireView().findViewById<RadioButton>(R.id.accountSetupButtonGenderM)
            }

            // The selected button gets white text and the other yellow_orange; context!! throws if
            // the fragment is detached.
            selectedRadioButton.setTextColor(ContextCompat.getColor(context!!, R.color.white))
            secondRadioButton.setTextColor(ContextCompat.getColor(context!!, R.color.yellow_orange))
        }
    }

    private fun setConstraints(view: View) {
        val constraintSet = ConstraintSet()
        // Copies the layout's current constraints so that applying them changes only the two
        // connections below.
        constraintSet.clone(requireView().findViewById<ConstraintLayout>(R.id.accountSetupQuestionConstraintLayout))

        // Both buttons' tops attach to the bottom of the given answer view.
        constraintSet.connect(requireView().findViewById<ButtonSemiBold>(R.id.accountSetupPreviousButton).id, ConstraintSet.TOP, view.id, ConstraintSet.BOTTOM)
        constraintSet.connect(requireView().findViewById<ButtonSemiBold>(R.id.accountSetupNextButton).id, ConstraintSet.TOP, view.id, ConstraintSet.BOTTOM)

        constraintSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.accountSetupQuestionConstraintLayout))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any context that does not implement the listener fails here at attach time.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Pages built offscreen show the question again with the name stored since then.
        if (isVisibleToUser && view != null && step != null) {
            val userFirstName = activity?.getSharedPreferences("calmerio_prefs", Context.MODE_PRIVATE)?.getString("user_first_name", "")
            requireView().findViewById<TextViewSemiBold>(R.id.accountSetupTextViewQuestion).text = String.format(step?.question!!, userFirstName)
        }
    }

    /**
     * Re-derives the next button state from the current answer: non-empty text, or either radio
     * button checked.
     */
    fun updatePreviousNextButtons() {
        if (step?.viewType == ViewType.EDIT_TEXT) {
            requireView().findViewById<ButtonSemiBold>(R.id.accountSetupNextButton).isEnabled = !requireView().findViewById<EditText>(R.id.accountSetupEditText).text.isNullOrEmpty()
        } else if (step?.viewType == ViewType.RADIO_BUTTON) {
            requireView().findViewById<ButtonSemiBold>(R.id.accountSetupNextButton).isEnabled = requireView().findViewById<RadioButton>(R.id.accountSetupButtonGenderM).isChecked || requireView().findViewById<RadioButton>(R.id.accountSetupButtonGenderF).isChecked
        }

        // The host receives the same flag so scrolling ahead matches the button.
        listener?.setScrollToNextEnabled(position, requireView().findViewById<ButtonSemiBold>(R.id.accountSetupNextButton).isEnabled)

        // Previous is disabled only on the first page.
        requireView().findViewById<ButtonSemiBold>(R.id.accountSetupPreviousButton).isEnabled = position != 0
    }

    /**
     * Implemented by the host activity; supplies steps by position, handles navigation and allows
     * or blocks scrolling to the next page.
     */
    interface OnFragmentInteractionListener {
        fun getAccountSetupStep(position: Int): AccountSetupStep?
        fun onNextButtonClicked()
        fun onPreviousButtonClicked()
        fun setScrollToNextEnabled(position: Int, enabled: Boolean)
    }

    companion object {
        @JvmStatic
        fun newInstance(position: Int) =
            AccountSetupFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_POSITION, position)
                }
            }
    }
}

/**
 * Returns the inflated view; throws NullPointerException if called before onCreateView or after
 * the view is destroyed.
 */
private fun Fragment.requireView(): View = view!!
