/*
 * Replaces part of the AWS Mobile SDK (aws-android-sdk-mobile-client / -ddb / -ddb-mapper): the
 * app's sign-in and cloud service, which can't be reached here (and the DynamoDB mapper is not
 * served). A plain stand-in with the members the app calls.
 */
package com.amazonaws.mobile.client;

import android.content.Context;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobile.config.AWSConfiguration;

/**
 * Starts at once, with no identity and no connection to any service.
 */
public class AWSMobileClient {

    private static final AWSMobileClient INSTANCE = new AWSMobileClient();

    private final AWSCredentialsProvider credentialsProvider = new AWSCredentialsProvider() {
    };
    private final AWSConfiguration configuration = new AWSConfiguration();

    public static AWSMobileClient getInstance() {
        return INSTANCE;
    }

    public InitializeBuilder initialize(Context context, AWSStartupHandler handler) {
        return new InitializeBuilder(handler);
    }

    public AWSCredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }

    public AWSConfiguration getConfiguration() {
        return configuration;
    }

    public static class InitializeBuilder {
        private final AWSStartupHandler handler;

        InitializeBuilder(AWSStartupHandler handler) {
            this.handler = handler;
        }

        /**
         * Calls the handler at once, on the caller's thread, with no identity; the SDK's client
         * first reads the app's AWS configuration and gets an identity.
         */
        public void execute() {
            if (handler != null) {
                handler.onComplete(new AWSStartupResult());
            }
        }
    }
}
