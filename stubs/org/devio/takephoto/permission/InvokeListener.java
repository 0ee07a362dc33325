// Stand-in for TakePhoto (org.devio.takephoto 4.1.0, not served): the members the app calls.
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

/** Asked before each TakePhoto call; the call goes on unless it answers WAIT. */
public interface InvokeListener {

    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
