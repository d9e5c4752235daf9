/*
 * Passes the tapped account's alias, name and password to the adapter's listener in a Bundle, then
 * closes the popup.
 */
package com.ralrotia.account;

import android.os.Bundle;
import android.view.View;

class AccountItemClickListener implements View.OnClickListener{
	
	final int position;
	final AccountAdapter adapter;
	
	AccountItemClickListener(AccountAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Without a listener nothing is sent and the popup stays open.
		if (null != adapter.listener) {
			Bundle bundle = new Bundle();
			bundle.putString("ualias", adapter.accounts.get(position).getAlias());
			bundle.putString("uname", adapter.accounts.get(position).getUname());
			bundle.putString("upwd", adapter.accounts.get(position).getUpwd());
			adapter.listener.onSuccess(bundle);

			if (null != adapter.popupWindow){
				adapter.popupWindow.dismiss();
			}
		}
	}
}
