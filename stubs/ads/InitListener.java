// Stand-in for the ads SDK's start-completion listener.
package ads;

import java.util.List;

public interface InitListener {

    void onInitComplete(List<Object> adapterStatuses);
}
