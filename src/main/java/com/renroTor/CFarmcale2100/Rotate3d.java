/*
 * An Animation that turns a view about its vertical axis, with the angle moving linearly from the
 * start to the end degrees, built each frame by a Camera made in initialize.
 */
package com.renroTor.CFarmcale2100;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A 3D flip: turns the view about the vertical axis through (centerX, centerY) from fromDegrees
 * to toDegrees.
 */
public class Rotate3d extends Animation {
	private final float mFromDegrees, mToDegrees, mCenterX, mCenterY;
	private Camera mCamera;

	public Rotate3d(float fromDegrees, float toDegrees, float centerX, float centerY) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// For example, from 0 to 90 at interpolatedTime 0.5 gives 45 degrees.
		float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		mCamera.save();
		mCamera.rotateY(degrees);
		mCamera.getMatrix(matrix);
		mCamera.restore();
		// Camera rotates about the origin, so the pivot is shifted there first and back
		// afterwards, turning the view about (centerX, centerY).
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
