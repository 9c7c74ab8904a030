/*
 * The request asks for one page of videos; the response holds either that paginated list or the
 * exception and request body handed to BaseResponse.
 */
package br.com.welrotec.times.data.api.event;

import br.com.welrotec.times.data.api.type.PaginatedResponse;
import br.com.welrotec.times.data.api.type.Video;

public class VideosListEvent {
	public static class Response extends BaseResponse {
		private final PaginatedResponse<Video> videos;

		public Response(PaginatedResponse<Video> videos) {
			super(null, null);
			this.videos = videos;
		}

		public Response(Throwable exception, Object requestBody) {
			super(exception, requestBody);
			videos = null;
		}

		public PaginatedResponse<Video> getVideos() {
			return videos;
		}
	}

	public static class Request {
		/**
		 * The page is passed through unchecked, so zero or negative values are not rejected here.
		 */
		private final int page;

		public Request(int page) {
			this.page = page;
		}

		public int getPage() {
			return page;
		}
	}
}
