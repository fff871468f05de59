/*
 * Replaces part of the AWS Mobile SDK (aws-android-sdk-mobile-client / -ddb / -ddb-mapper): the
 * app's sign-in and cloud service, which can't be reached here (and the DynamoDB mapper is not
 * served). A plain stand-in with the members the app calls.
 */
package com.amazonaws.auth;

/** Whatever gives the AWS credentials; this stand-in gives none. */
public interface AWSCredentialsProvider {
}
