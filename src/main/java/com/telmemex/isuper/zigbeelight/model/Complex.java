package com.telmemex.isuper.zigbeelight.model;

/**
 * A complex number for the FFT.
 */
public class Complex {

	public double real;
	public double imag;

	public Complex() {
	}

	public Complex(double real) {
		this.real = real;
	}
}
