/*
 * Picasso transformation that copies a bitmap with rounded corners by drawing the source through a
 * clamped shader onto a new bitmap of the same size.
 */
package com.torsarix.experience.common.util.view

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.squareup.picasso.Transformation

class RoundedCornersTransformation :
        Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val maxSize = Math.max(source.width, source.height)
        val targetBitmap = Bitmap.createBitmap(source.width, source.height, source.config)

        val canvas = Canvas(targetBitmap)
        val paint = Paint().apply {
            shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            isAntiAlias = true
        }

        // The radius is an eighth of the longer side, e.g. 400x200 gives 50px corners.
        val cornersRadius = maxSize / 8F
        val targetRect = RectF(0F, 0F, source.width.toFloat(), source.height.toFloat())
        canvas.drawRoundRect(targetRect, cornersRadius, cornersRadius, paint)

        // The source is recycled here, as Picasso requires when a transformation returns a new
        // bitmap.
        source.recycle()
        return targetBitmap
    }

    override fun key() = "rounded_corners"
}
