/*
 * Feeds a popup list of saved accounts, showing the last list entry at the top. Each row shows the
 * alias, or the username when the alias is empty, and gets select and delete listeners holding
 * that row's index into accounts. Those listeners read and change the adapter's package-visible
 * fields directly, so they edit the same list shown here.
 */
package com.ralrotia.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrotia.bean.UserInfo;
import com.ralrotia.core.SQResultListener;
import com.ralrotia.utils.Util;

import java.util.List;

public class AccountAdapter  extends BaseAdapter{
	Context context;
	List<UserInfo> accounts;
	private LayoutInflater inflater;
	SQResultListener listener;
	PopupWindow popupWindow;
	
	public AccountAdapter(Context context, PopupWindow popupWindow,
                          LayoutInflater inflater, List<UserInfo> accounts, SQResultListener listener){
		this.context = context;
		this.popupWindow = popupWindow;
		this.inflater = inflater;
		this.accounts = accounts;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		if (null != accounts){
			return accounts.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (null != accounts){
			// Uses the same reversed mapping as getView: with three accounts, position 0 returns
			// accounts.get(2).
			return accounts.get(accounts.size() - position - 1);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		
		// accounts are listed in reverse order, last saved first
		int index = accounts.size() - position - 1;

		if (convertView == null) {
			// Layout and view ids are looked up by resource name at runtime.
			convertView = inflater.inflate(Util.getIdByName(
							"sy37_account_item", "layout",
							context.getPackageName(), context), null);
			
			vh = new ViewHolder();
			
			vh.nameView = (TextView) convertView.findViewById(Util
					.getIdByName("fg_name", "id",
							context.getPackageName(), context));
			vh.deleteView = convertView.findViewById(Util
					.getIdByName("fg_delete", "id",
							context.getPackageName(), context));
			
			// The holder is kept on the view so a recycled row skips the id lookups.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		

		vh.nameView.setFocusable(false);
		if (TextUtils.isEmpty(accounts.get(index).getAlias())){
			vh.nameView.setText(accounts.get(index).getUname());
		}else{
			vh.nameView.setText(accounts.get(index).getAlias());
		}
		
		// Listeners are replaced on every bind because a recycled view may now show a different
		// index.
		vh.nameView.setOnClickListener(new AccountItemClickListener(this, index));

		vh.deleteView.setFocusable(false);
		vh.deleteView.setOnClickListener(new AccountDeleteClickListener(this, index));

		return convertView;
	}

	public class ViewHolder {
		public TextView nameView;
		private View deleteView;
	}
}
