/*
 * Supplies the SQS client and the queue name as singletons. The client is built from an access key
 * and secret read from string resources. The queue name is bound under @Named("SQS_QUEUE") so it
 * cannot clash with other String bindings.
 */
package com.obbevio.injection.modules;

import android.content.Context;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.sqs.AmazonSQSClient;
import com.obbevio.R;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module
public class AWSModule {

    @Provides
    @Singleton
    AmazonSQSClient provideAmazonSQSClient(Context context) {
        String mAccessKey = context.getString(R.string.aws_access_key);
        String mSecret = context.getString(R.string.aws_secret);

        BasicAWSCredentials mCredentials = new BasicAWSCredentials(mAccessKey, mSecret);
        return new AmazonSQSClient(mCredentials);
    }

    @Provides
    @Named("SQS_QUEUE")
    @Singleton
    String provideSQSString(Context context) {
        return context.getString(R.string.aws_sqs_queue);
    }

}
