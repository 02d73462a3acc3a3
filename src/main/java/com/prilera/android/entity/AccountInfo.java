/*
 * Keeps the car status in this class's own public int, which both overridden accessors read and
 * write directly.
 */
package com.prilera.android.entity;

public class AccountInfo extends AccountInforamtion {
	public int CarStatus;

	@Override
	public int getCarStatus() {
		return CarStatus;
	}

	@Override
	public void setCarStatus(int carStatus) {
		CarStatus = carStatus;
	}

}
