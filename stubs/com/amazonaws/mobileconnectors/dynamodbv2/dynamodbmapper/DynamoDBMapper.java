/*
 * Replaces part of the AWS Mobile SDK (aws-android-sdk-mobile-client / -ddb / -ddb-mapper): the
 * app's sign-in and cloud service, which can't be reached here (and the DynamoDB mapper is not
 * served). A plain stand-in with the members the app calls.
 */
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;

/**
 * Reaches no table: nothing is found and nothing is deleted.
 */
public class DynamoDBMapper {

    public static Builder builder() {
        return new Builder();
    }

    /** No row is ever found. */
    public <T> T load(Class<T> clazz, Object hashKey) {
        return null;
    }

    /**
     * Deletes nothing, where the SDK's mapper removes the item from its table.
     */
    public void delete(Object object) {
    }

    public static class Builder {
        public Builder dynamoDBClient(AmazonDynamoDBClient client) {
            return this;
        }

        public Builder awsConfiguration(AWSConfiguration configuration) {
            return this;
        }

        public DynamoDBMapper build() {
            return new DynamoDBMapper();
        }
    }
}
