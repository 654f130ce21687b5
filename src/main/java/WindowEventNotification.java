//========================================================================================================
// Notification event handler ...
//========================================================================================================
public interface WindowEventNotification
{
    /**
     * Callback pairing an event identifier with an integer value; this is the type Window stores
     * as listeners.
     */
    void windowEvent ( int eventId, int value);
}
//========================================================================================================
