package com.selrabex.together.ui.login

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Field for the SMS code: takes up to [ITEM_COUNT] digits and reports the code once all are typed.
 */
class OtpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    private var otpCompletionListener: OnOtpCompletionListener? = null

    init {
        // Digits only, and the length filter stops input at ITEM_COUNT, so the check below never
        // sees more than six characters.
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(ITEM_COUNT))
    }

    fun setOtpCompletionListener(listener: OnOtpCompletionListener?) {
        otpCompletionListener = listener
    }

    /**
     * The look of the code boxes, drawn here as the field's background.
     */
    fun setItemBackground(background: Drawable?) {
        this.background = background
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // This fires on every change that leaves exactly six characters, so deleting one digit and
        // retyping it reports the code again.
        if (text?.length == ITEM_COUNT) {
            otpCompletionListener?.onOtpCompleted(text.toString())
        }
    }

    companion object {
        const val ITEM_COUNT = 6
    }
}
