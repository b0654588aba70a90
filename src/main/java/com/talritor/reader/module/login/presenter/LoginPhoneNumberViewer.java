/*
 * Viewer contract for phone login; adds nothing to BaseLoginViewer.
 */
package com.talritor.reader.module.login.presenter;

import com.talritor.reader.module.login.base.BaseLoginViewer;

public interface LoginPhoneNumberViewer extends BaseLoginViewer{
}
