/*
 * Declares getters for a redirect activity class name, an other-action string and an extras
 * Bundle.
 */
package pribenix.reader.common.module.login;

import android.os.Bundle;

public interface LoginRedirectInterface {

    String getRedirectActivityClassName();

    String getRedirectOtherAction();

    Bundle getLoginExtraBundle();

}
