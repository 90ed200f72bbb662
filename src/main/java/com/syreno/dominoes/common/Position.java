package com.syreno.dominoes.common;

/**
 * Where a piece stands on the board: x, y and its rotation in degrees.
 */
public class Position {
	private float x;
	private float y;
	private float rotation;

	public Position(float x, float y, float rotation) {
		this.x = x;
		this.y = y;
		this.rotation = rotation;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}
}
