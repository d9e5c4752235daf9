/*
 * Deletes one saved account when its row's delete control is tapped, and clears the stored login
 * if it was that account.
 */
package com.ralrotia.account;

import android.view.View;

import com.ralrotia.bean.UserInfo;
import com.ralrotia.utils.AccountTools;
import com.ralrotia.utils.Util;

class AccountDeleteClickListener implements View.OnClickListener{
	
	final int position;
	final AccountAdapter adapter;
	
	AccountDeleteClickListener(AccountAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		UserInfo user = adapter.accounts.get(position);
		// Deleting the stored current user blanks its saved alias, name, password and token, then
		// reports onFailture with code -1 and that name.
		if (user.getUname().equals(Util.getUsername(adapter.context))){
			Util.setAccountAlias(adapter.context, "");
			Util.setUsername(adapter.context, "");
			Util.setPassword(adapter.context, "");
			Util.setToken(adapter.context, "");
			if(null != adapter.listener){
				adapter.listener.onFailture(-1, adapter.accounts.get(position).getUname());
			}
		}

		AccountTools.delAccountFromFile(adapter.context, adapter.accounts.get(position).getUname());
		// Removing shifts later indexes down; notifyDataSetChanged rebinds the rows so their new
		// listeners carry the updated indexes.
		adapter.accounts.remove(position);
		adapter.notifyDataSetChanged();

	}

}
