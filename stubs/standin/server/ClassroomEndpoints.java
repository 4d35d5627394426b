/*
 * Part of the stand-in for the app's servers (see StandInServer): the cloud classroom's endpoints.
 */
package standin.server;

final class ClassroomEndpoints {

    private ClassroomEndpoints() {
    }

    static void register(StandInServer server) {
        // training courses, searched by name
        server.on("/nursing-branch-web/app-api/train/info/list", (params, s) -> Endpoints.page(s.list("trainCourses"), params, "courseName"));
    }
}
