/*
 * Replaces part of the AWS Mobile SDK (aws-android-sdk-mobile-client / -ddb / -ddb-mapper): the
 * app's sign-in and cloud service, which can't be reached here (and the DynamoDB mapper is not
 * served). A plain stand-in with the members the app calls.
 */
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DynamoDBTable {
    String tableName();
}
