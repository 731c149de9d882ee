/*
 * Runs one queued command on the work executor by reading its numeric type and calling the
 * matching request builder on the WorldProcess, which builds and sends the HTTP request. The type
 * numbers are the same ones WorldProcess adds in registerRequestCodes, and a type with no case
 * here does nothing at all.
 */
package com.obdarex.core.process;

import com.obdarex.core.http.HttpRequestCode;
import com.obdarex.core.process.event.RequestParams;

class WorldCommandTask implements Runnable {

	final WorldProcess processor;
	final RequestParams command;

	WorldCommandTask(WorldProcess processor, RequestParams command) {
		this.processor = processor;
		this.command = command;
	}

	@Override
	public void run() {
		// The recommendation, recommended-group and topic types all go through requestPaged, whose
		// third argument becomes the request's "id" parameter; passing 0 leaves "id" out of the
		// request.
		switch (command.getType()) {
		case 36865:
			processor.requestSearch(command);
			break;
		case 36866:
			processor.requestFollow(command);
			break;
		case 36867:
			processor.requestFollowDelete(command);
			break;
		case 36868:
			processor.requestFollowList(command);
			break;
		case 36869:
			processor.requestSearchHotwords(command);
			break;
		case 36870:
			processor.requestTopList(command);
			break;
		case 36871:
			processor.requestNotify(command);
			break;
		case 36872:
			processor.requestFeaturedPullData(command);
			break;
		case 36873:
			processor.requestFollowPullData(command);
			break;
		case 36874:
			processor.requestPaged(command, HttpRequestCode.HTTPREQUESTCODE_WORLDRECOMMENDPULLDATA, 0);
			break;
		case 36875:
			processor.requestPaged(command, HttpRequestCode.HTTPREQUESTCODE_WORLDRECOMMENDGROUPS, command.getGroupId());
			break;
		case 45058:
			// Pull type 1 asks for the topics open now (the picker), any other for past topics.
			processor.requestPaged(command, command.getPullType() == 1 ? HttpRequestCode.HTTPREQUESTCODE_TOPICLIST
					: HttpRequestCode.HTTPREQUESTCODE_TOPICHISTORY, 0);
			break;
		case 45059:
			// Topic detail and topic feed list both send the command's to-id as the "id"
			// parameter.
			processor.requestPaged(command, HttpRequestCode.HTTPREQUESTCODE_TOPICDETAIL, command.getToId());
			break;
		case 45060:
			processor.requestPaged(command, HttpRequestCode.HTTPREQUESTCODE_TOPICFEEDLIST, command.getToId());
			break;
		}
	}
}
