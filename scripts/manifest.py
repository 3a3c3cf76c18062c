"""Merges the libraries' manifests (and the stand-ins' in the directories after the output, for the
libraries they replace) into the app's, as Android's build does: permissions, and the
application's providers, services, receivers, activities and meta-data (same-named elements such
as Firebase's ComponentDiscoveryService pool their meta-data), with ${applicationId} filled in.
Writes target/AndroidManifest.xml, which aapt and Robolectric read."""
import glob, os, sys
import xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
T = '{http://schemas.android.com/tools}'
app_manifest, aar_dir, out = sys.argv[1:4]
stand_ins = sys.argv[4:]
ET.register_namespace('android', A[1:-1])
ET.register_namespace('tools', T[1:-1])
tree = ET.parse(app_manifest)
root = tree.getroot()
package = root.get('package')
application = root.find('application')
perms = {e.get(A + 'name') for e in root.findall('uses-permission')}
named = {(e.tag, e.get(A + 'name')): e for e in application}

def fill(el):
    for e in el.iter():
        for k, v in list(e.attrib.items()):
            if k.startswith(T):
                del e.attrib[k]
            elif '${applicationId}' in v:
                e.set(k, v.replace('${applicationId}', package))
    return el

for path in sorted(glob.glob(os.path.join(aar_dir, '*', 'AndroidManifest.xml'))) + \
        sorted(p for d in stand_ins for p in glob.glob(os.path.join(d, '**', 'AndroidManifest.xml'), recursive=True)):
    if os.path.basename(os.path.dirname(path)).startswith('androidx.test'):
        continue
    lib = ET.parse(path).getroot()
    for p in lib.findall('uses-permission'):
        if p.get(A + 'name') not in perms and p.get(T + 'node') != 'remove':
            perms.add(p.get(A + 'name'))
            root.insert(0, fill(p))
    lib_app = lib.find('application')
    if lib_app is None:
        continue
    for e in lib_app:
        if e.tag not in ('provider', 'service', 'receiver', 'activity', 'meta-data') or e.get(T + 'node') == 'remove':
            continue
        key = (e.tag, e.get(A + 'name'))
        if key in named:
            have = {c.get(A + 'name') for c in named[key].findall('meta-data')}
            for c in e.findall('meta-data'):
                if c.get(A + 'name') not in have and c.get(T + 'node') != 'remove':
                    named[key].append(fill(c))
        else:
            named[key] = fill(e)
            application.append(e)
os.makedirs(os.path.dirname(out), exist_ok=True)
tree.write(out, encoding='utf-8', xml_declaration=True)
