/*
 * Work-thread task that routes one config request to LoginUserHandler by its type code: 589827
 * goes to the user-config fetch, 589828 to the config update, and 589830 to the QR code request.
 */
package com.obdarex.core.process;

import com.obdarex.core.process.event.RequestParams;

class ConfigTaskRunnable implements Runnable
{
    final LoginUserHandler handler;
    final RequestParams message;

    ConfigTaskRunnable(LoginUserHandler handler, RequestParams message)
    {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run()
    {
        switch (message.getType())
        {
            case 589827:
            {
                handler.requestUserConfig(message);
                break;
            }
            case 589828:
            {
                handler.requestUpdateConfig(message);
                break;
            }
            case 589830:
            {
                handler.requestQrCode(message);
                break;
            }
            // Any other type code is dropped silently, so a new code must be added both here and
            // in LoginUserHandler.registerRequestCodes.
            default:
            {
                break;
            }
        }
    }
}
