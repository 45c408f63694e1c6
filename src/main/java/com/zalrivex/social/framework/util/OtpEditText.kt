package com.zalrivex.social.framework.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ActionMode
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.zalrivex.social.R

/**
 * An input view that draws its text as a row of underlined slots holding one character each,
 * like when entering a PIN.
 *
 * This is currently hard-coded to show a maximum of six characters.
 */
class OtpEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

	/**
	 * Sizes are given in dp and scaled by the screen density in init; at density 3 the stroke
	 * becomes 6px, the gap 72px and the text offset 24px.
	 */
	private var strokeWidth = 2f
	private var spacing = 24f
	private var digitCount = 6F
	var clickListener: View.OnClickListener? = null
		private set
	private val linePaint: Paint

	private var textOffset = 8f

	init {
		val multi = context.resources.displayMetrics.density
		strokeWidth *= multi
		linePaint = Paint(paint)
		linePaint.strokeWidth = strokeWidth
		linePaint.color = resources.getColor(R.color.amber200)
		setBackgroundResource(0)
		spacing *= multi
		textOffset *= multi
		digitCount = 6F

		// The view's own listener is set once through super, because the override below only
		// stores the listener. Clicks before one is set, or after null is passed, do nothing.
		super.setOnClickListener { if (clickListener != null) clickListener!!.onClick(this@OtpEditText) }
	}

	override fun onDraw(canvas: Canvas) {
		val availableWidth = width - paddingRight - paddingLeft
		val digitWidth: Float
		if (spacing < 0) {
			// A negative spacing makes each gap as wide as a slot, so the width is split into 2n-1
			// equal parts: 11 parts for six slots.
			digitWidth = availableWidth / (digitCount * 2 - 1)
		} else {
			// With 600px available and a 72px gap: (600 - 5 * 72) / 6 = 40px per slot.
			digitWidth = (availableWidth - (digitCount - 1) * spacing) / digitCount
		}
		var startX = paddingLeft
		val bottom = height - paddingBottom

		// Text Width
		val text = text!!
		val textLength = text.length
		val textWidths = FloatArray(textLength)
		paint.getTextWidths(getText(), 0, textLength, textWidths)

		var i = 0
		while (i < digitCount) {
			canvas.drawLine(startX.toFloat(), bottom.toFloat(), startX + digitWidth, bottom.toFloat(), linePaint)
			// Slots past the end of the text show only the underline. Characters beyond the slot
			// count are never drawn.
			if (text.length > i) {
				val middle = startX + digitWidth / 2
				canvas.drawText(text, i, i + 1, middle - textWidths[i] / 2, bottom - textOffset, paint)
			}
			// The start position is truncated to whole pixels at every step.
			startX = (startX + if (spacing < 0)
				digitWidth * 2
			else
				digitWidth + spacing).toInt()
			i++
		}
	}

	/**
	 * @throws RuntimeException If a custom action mode callback is set
	 *
	 * @see android.widget.TextView.setCustomSelectionActionModeCallback
	 */
	override fun setCustomSelectionActionModeCallback(actionModeCallback: ActionMode.Callback?) {
		throw RuntimeException("setCustomSelectionActionModeCallback() not supported.")
	}

	/**
	 * Stores the listener that receives clicks; the view's own click listener forwards
	 * its clicks to it.
	 */
	override fun setOnClickListener(listener: View.OnClickListener?) {
		clickListener = listener
	}
}
