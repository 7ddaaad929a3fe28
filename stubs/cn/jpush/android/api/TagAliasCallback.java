/*
 * Stand-in for cn.jpush.android.api.TagAliasCallback of the JPush SDK, which is not served: told
 * the result of setting the alias (0 for success), with the alias and tags.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
