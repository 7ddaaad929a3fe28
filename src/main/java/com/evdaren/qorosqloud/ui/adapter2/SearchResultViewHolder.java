/*
 * Caches the number, name and address views of one search-result row, stored as that row's tag.
 */
package com.evdaren.qorosqloud.ui.adapter2;

import android.widget.TextView;

class SearchResultViewHolder
{

	TextView numText;
	TextView nameText;
	TextView addressText;
	final SearchResultAdapter owner;

	SearchResultViewHolder(SearchResultAdapter searchresultadapter)
	{
		owner = searchresultadapter;
	}
}
