package backend;

import java.util.Collections;

import com.google.gson.JsonObject;

/**
 * Back-end replacement: the app's crowdfunding state (0 running, other values not running).
 */
class CrowdfundingService {

	static void register() {
		BackendServer.method("CrowdfundingSV.svc/GetCrowdfundingState", (request, caller) -> {
			JsonObject crowdfunding = BackendServer.state().getAsJsonObject("crowdfunding");
			return Collections.singletonMap("ResultCode", crowdfunding.get("state").getAsInt());
		});
	}
}
