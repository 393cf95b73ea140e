/*
 * Routes incoming replies to listeners by signature. Callers register a synchronous and/or
 * asynchronous ResponseHandler per expected Response. handle looks up the entry for a parsed
 * MessageSignature and passes the raw bytes to both handlers, while broadcastError sends one error
 * to every registered handler. Every public method works under a lock on the journal map, so
 * registration, removal and firing never interleave, and handlers run while that lock is held.
 * Entries stay in the map once added; removal only clears a handler field.
 */
package com.obsatro.telematics.drlink.sdk.serviceprotocol;

import com.obsatro.telematics.commons.ErrorCodeRuntimeException;
import com.obsatro.telematics.drlink.sdk.DrLinkSdkErrorCode;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class RequestResponseJournal {

    private static final Logger Log = Logger.getLogger(RequestResponseJournal.class);
    /**
     * Holds one entry per distinct signature; Response constants with equal bytes share an entry.
     */
    private final ConcurrentHashMap<MessageSignature, ResponseHandlers> journal = new ConcurrentHashMap<>();

    /**
     * Replaces any synchronous handler already set for the signature and leaves the asynchronous
     * one as it is.
     */
    public void setSynchronousResponseHandler(MessageSignature.Response response 
            , ResponseHandler<?, ?> handler) {

        Log.debug("Adding synchronous response handler '" + handler
                + "' for expected response message id '" + response + "'.");

        // The lookup and the put must happen as one step under the lock; otherwise two threads
        // could each create an entry and the later put would drop the other's handler.
        synchronized (journal) {
            ResponseHandlers handlers = journal.get(response.messageSignature);
            if (handlers == null) {
                Log.debug("No synchronous response handler '" + handler
                        + "' yet defined for expected response message id '" + response
                        + "', creating new one.");
                journal.put(response.messageSignature,
                        new ResponseHandlers().setSynchronousResponseHandler(handler));
            } else {
                Log.debug("Overwriting existing synchronous response handler '"
                        + handler + "'. Was already defined for expected response message messageSignature '" + response + "'.");
                handlers.setSynchronousResponseHandler(handler);
            }
        }
    }

    public void setAsynchronousResponseHandler(MessageSignature.Response response,
                                               ResponseHandler<?, ?> handler) {

        Log.debug("Adding asynchronous response handler '" + handler
                + "' for expected response message messageSignature '" + response + "'.");

        synchronized (journal) {
            ResponseHandlers handlers = journal.get(response.messageSignature);
            if (handlers == null) {
                Log.debug("No asynchronous response handler '" + handler
                        + "' yet defined for expected response message messageSignature '" + response
                        + "', creating new one.");
                journal.put(response.messageSignature,
                        new ResponseHandlers().setAsynchronousResponseHandler(handler));
            } else {
                Log.debug("Overwriting existing asynchronous response handler '"
                        + handler + "'. Was already defined for expected response message messageSignature '" + response + "'.");
                handlers.setAsynchronousResponseHandler(handler);
            }
        }
    }

    /**
     * Clears only the asynchronous handler; the entry and any synchronous handler stay, and an
     * unknown signature is ignored.
     */
    public void removeAsynchronousResponseHandler(MessageSignature.Response response) {
        Log.debug("Removing asynchronous response handler for expected response message messageSignature '" + response + "'...");

        synchronized (journal) {
            ResponseHandlers handlers = journal.get(response.messageSignature);
            if (handlers == null) {
                Log.debug("No response handlers defined for expected response message messageSignature '" + response + "', ignoring.");
            } else {
                handlers.setAsynchronousResponseHandler(null);
                Log.debug("Removed asynchronous response handler '"
                        + handlers.asynchronousResponseHandler
                        + "' for expected response message messageSignature '" + response + "'.");
            }
        }
    }

    /**
     * Unknown signatures are logged and dropped. Handlers run on the calling thread with the
     * journal lock held, so a listener that calls back into the journal on the same thread
     * re-enters the lock, but other threads block until it returns.
     */
    public void handle(MessageSignature responseMessageSignature, byte[] response) {
        Log.debug("Handling response for message messageSignature '" + responseMessageSignature + "'...");
        synchronized (journal) {
            ResponseHandlers handlers = journal.get(responseMessageSignature);
            if (handlers == null) {
                Log.warn("No response handlers specified for response '"
                        + responseMessageSignature + "', ignoring response.");
            } else {
                handlers.mapAndFire(response);
            }

            Log.debug("Handled response for message messageSignature '"
                    + responseMessageSignature + "'.");
        }
    }

    /**
     * Iterates over a copy of the entries, and every handler receives the same exception instance;
     * empty handler slots are skipped.
     */
    public void broadcastError(DrLinkSdkErrorCode errorCode, String errorMessage) {

        Log.debug("Broadcasting failure to all response handlers...");
        synchronized(journal) {
            Iterator<ResponseHandlers> iterator = new ArrayList<>(journal.values()).iterator();
            while (iterator.hasNext()) {
                ResponseHandlers responseHandlers = iterator.next();
                responseHandlers.mapAndFire(new ErrorCodeRuntimeException(errorCode, errorMessage));
            }

            Log.debug("Broadcast failures to all response handlers.");
        }
    }

    /**
     * Holds at most one synchronous and one asynchronous handler for one signature; the fields are
     * volatile, so a read on any thread sees the last value set.
     */
    private static final class ResponseHandlers {

        private volatile ResponseHandler<?, ?> synchronousResponseHandler;
        private volatile ResponseHandler<?, ?> asynchronousResponseHandler;

        /**
         * Returns this, so a new holder can be built and stored in one expression.
         */
        private ResponseHandlers setSynchronousResponseHandler(
                ResponseHandler<?, ?> synchronousResponseHandler) {
            this.synchronousResponseHandler = synchronousResponseHandler;
            return this;
        }

        private ResponseHandlers setAsynchronousResponseHandler(
                ResponseHandler<?, ?> asynchronousResponseHandler) {
            this.asynchronousResponseHandler = asynchronousResponseHandler;
            return this;
        }

        /**
         * Fires the synchronous handler first, then the asynchronous one; an exception escaping
         * the first skips the second.
         */
        private void mapAndFire(byte[] response) {
            Log.debug("Firing response handlers...");

            if (synchronousResponseHandler == null) {
                Log.debug("Synchronous response handler not set, not firing.");
            } else {
                Log.debug("Firing synchronous response handler '"
                        + synchronousResponseHandler + "'...");
                synchronousResponseHandler.mapResponseAndFire(response);
            }

            if (asynchronousResponseHandler == null) {
                Log.debug("Asynchronous response handler not set, not firing.");
            } else {
                Log.debug("Firing asynchronous response handler '"
                        + asynchronousResponseHandler + "'...");
                asynchronousResponseHandler.mapResponseAndFire(response);
            }

            Log.debug("Fired response handlers.");
        }

        /**
         * Uses the same order as for a response, but each handler passes the error straight to its
         * listener without mapping.
         */
        private void mapAndFire(ErrorCodeRuntimeException e) {
            Log.debug("Firing failure for response handlers...");

            if (synchronousResponseHandler == null) {
                Log.debug("Synchronous response handler not set, not firing failure.");
            } else {
                Log.debug("Firing failure for synchronous response handler '" + synchronousResponseHandler + "'...");
                synchronousResponseHandler.mapResponseAndFire(e);
            }

            if (asynchronousResponseHandler == null) {
                Log.debug("Asynchronous response handler not set, not firing failure.");
            } else {
                Log.debug("Firing failure for asynchronous response handler '" + asynchronousResponseHandler + "'...");
                asynchronousResponseHandler.mapResponseAndFire(e);
            }

            Log.debug("Fired failures for response handlers.");
        }

        @Override
        public String toString() {
            return "ResponseHandlers{"
                    + "synchronousResponseHandler=" + synchronousResponseHandler
                    + ", asynchronousResponseHandler=" + asynchronousResponseHandler
                    + '}';
        }
    }
}
