/*
 * Holds the question, info text and answer types for one setup step.
 */
package com.calmerio.android.ui.accountsetup

class AccountSetupStep(question: String, info: String, viewType: ViewType, inputType: String) {
    val question = question
    val info = info
    val viewType = viewType
    val inputType = inputType
}
