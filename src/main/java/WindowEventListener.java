//========================================================================================================
// Notification event handler ...
//========================================================================================================
public interface WindowEventListener
{
    /**
     * Callback receiving only an event identifier; implementers decide what each identifier means.
     */
    void windowEvent ( int eventId );
}
//========================================================================================================
