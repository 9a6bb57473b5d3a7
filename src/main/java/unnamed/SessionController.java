/*
 * Lifecycle contract to start and stop a session and expose the current Session.
 */
package unnamed;

interface SessionController {
    void start();

    void stop();

    Session getSession();
}
