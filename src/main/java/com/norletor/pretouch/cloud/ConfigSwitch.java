/*
 * Maps one item of a DynamoDB table for DynamoDBMapper, which fills it through these setters.
 * CloudClient loads it by name from fetchSwitch and fetchGuideSwitch.
 */
package com.norletor.pretouch.cloud;

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey;
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable;

@DynamoDBTable(tableName = "YOUR_MOBILEHUB_PROJECT-AndroidConfigSwitch")
public class ConfigSwitch {
    private String name;
    private Boolean enabled;
    private String value;

    @DynamoDBAttribute(attributeName = "name")
    @DynamoDBHashKey(attributeName = "name")
    public String getName() {
        return name;
    }

    /**
     * The flag is stored under the attribute name "switch", not "enabled", so renaming the
     * property does not change the stored column.
     */
    @DynamoDBAttribute(attributeName = "switch")
    public Boolean getEnabled() {
        return enabled;
    }

    @DynamoDBAttribute(attributeName = "value")
    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(Boolean enable) {
        this.enabled = enable;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
