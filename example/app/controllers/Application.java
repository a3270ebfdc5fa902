/*
 * A sample Play controller; its @Before method verify runs ahead of every action and passes the
 * request's temptoken to the inherited verifyInterceptor. The actions then render as JSON what the
 * inherited dataPermission and btnPermission holders contain for the current request, or all
 * provinces.
 */
package controllers;

import com.drarevo.annotation.VerifyAuto;
import com.drarevo.annotation.VerifyBtn;
import com.drarevo.annotation.VerifyMenu;
import com.drarevo.controller.AuthenticationController;
import com.drarevo.models.Province;

import play.mvc.Before;

@VerifyAuto(url = "/example/index")
public class Application extends AuthenticationController {

	@Before
	static void verify(String temptoken) {
		verifyInterceptor(temptoken);
	}

	public static void index() {
		renderJSON(dataPermission.get());
	}

	@VerifyMenu(urls = {"/example/buttons"})
	@VerifyBtn(btnCode = "export")
	public static void buttons() {
		renderJSON(btnPermission.get());
	}

	@VerifyMenu(urls = {"/example/index", "/example/menus"})
	public static void menus() {
		renderJSON(btnPermission.get());
	}

	/**
	 * Unlike the other actions, this reads the Province model directly rather than a permission
	 * holder.
	 */
	public static void provinces() {
		renderJSON(new Province().findAllProvince());
	}
}
