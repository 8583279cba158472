/*
 * Shows the first onboarding page, which has its own signup and login buttons in place of the
 * activity's next bar. Once its view exists, it passes its dots indicator to the host listener for
 * styling. Both buttons start AuthActivity and differ only in the boolean flag they pass.
 */
package com.calmerio.android.ui.launch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calmerio.android.R
import com.calmerio.android.ui.login.AuthActivity
import com.calmerio.android.ui.views.ButtonLight
import com.calmerio.android.ui.views.PageDotsIndicatorRound

class WelcomeFragment : BaseLaunchFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_welcome, container, false)
    }

    override fun onViewCreated(view: View,
                               savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listener = getListener()
        // Without an attached listener, the indicator is left unstyled.
        if (listener != null) {
            val welcomeDotsIndicator = getView()!!.findViewById<PageDotsIndicatorRound>(R.id.welcomeDotsIndicator)
            listener.setUpWelcomeDotsIndicator(welcomeDotsIndicator)
        }

        getView()!!.findViewById<ButtonLight>(R.id.startSignupButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The true here and the false below are the same two flag values the host
                // activity's buttons pass to AuthActivity.
                startActivity(AuthActivity.getStartingIntent(getContext(), true))
            }
        })

        getView()!!.findViewById<ButtonLight>(R.id.startLoginButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(AuthActivity.getStartingIntent(getContext(), false))
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(position: Int) =
            WelcomeFragment().apply {
                // The position is stored under the "position" argument key, so it is kept with the
                // arguments bundle when the fragment is recreated.
                arguments = Bundle().apply {
                    putInt("position", position)
                }
            }
    }
}
