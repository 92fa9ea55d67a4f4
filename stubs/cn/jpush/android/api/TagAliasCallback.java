// Stand-in for JPush's alias/tag result callback: the SDK is not served by any registry. Told the result of setAlias
// (0 = done).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
